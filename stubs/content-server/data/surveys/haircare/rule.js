// Stand-in for the hair-care recommendation rule script (recoRuleJS): the SDK evaluates it with
// getRecommendationResult(surveyRecommendRule, "<hair analysis value>", <survey answers>) and reads
// {status, results: {attributes, products: [{pid, score}]}} from the answer.
function getRecommendationResult(rule, analysisValue, surveyResult) {
  var scores = {};
  var attributes = [];
  function add(table) {
    for (var pid in table) {
      scores[pid] = (scores[pid] || 0) + table[pid];
    }
  }
  var answers = (surveyResult && surveyResult.answers) || {};
  for (var question in answers) {
    var key = question + ":" + answers[question];
    attributes.push(key);
    if (rule.answers[key]) {
      add(rule.answers[key]);
    }
  }
  var analysis = String(analysisValue || "").toLowerCase();
  for (var word in (rule.analysis || {})) {
    if (analysis.indexOf(word) >= 0) {
      attributes.push("analysis:" + word);
      add(rule.analysis[word]);
    }
  }
  var products = [];
  for (var id in scores) {
    products.push({pid: id, score: scores[id]});
  }
  products.sort(function (a, b) {
    return b.score - a.score || (a.pid < b.pid ? -1 : a.pid > b.pid ? 1 : 0);
  });
  return {status: "ok", results: {attributes: attributes, products: products.slice(0, rule.maxProducts || products.length)}};
}
