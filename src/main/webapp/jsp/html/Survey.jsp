<form method="post" action="${surveyURI}">
<input type="hidden" name="survey_id" value="1001">
<p>Your user ID: <input type="text" name="user_id"></p>
<p>1. Which of our products do you use most? <input type="text" name="q1"></p>
<p>2. What do you like best about it? <input type="text" name="q2"></p>
<p>3. How many hours a week do you use it? <input type="number" name="q3"></p>
<p>4. From 1 to 10, how likely are you to recommend it? <input type="number" name="q4"></p>
<p>5. What should we improve? <input type="text" name="q5"></p>
<p><input type="submit" value="Submit"></p>
</form>
<p><a href="${viewallURI}">View all submitted results</a></p>
