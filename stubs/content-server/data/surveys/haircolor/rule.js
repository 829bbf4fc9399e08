// Stand-in for the hair-colour recommendation rule script (recoRuleJS): the SDK evaluates it with
// getRecommendationResult(surveyRecommendRule, <survey answers>) and reads
// {status, results: {recommendGuids: [item guid, ...]}} from the answer, most votes first.
function getRecommendationResult(rule, surveyResult) {
  var votes = {};
  var order = [];
  var answers = (surveyResult && surveyResult.answers) || {};
  for (var question in answers) {
    var guids = rule.answers[question + ":" + answers[question]] || [];
    for (var i = 0; i < guids.length; i++) {
      if (!(guids[i] in votes)) {
        votes[guids[i]] = 0;
        order.push(guids[i]);
      }
      votes[guids[i]]++;
    }
  }
  order.sort(function (a, b) {
    return votes[b] - votes[a] || (a < b ? -1 : a > b ? 1 : 0);
  });
  return {status: "ok", results: {recommendGuids: order}};
}
