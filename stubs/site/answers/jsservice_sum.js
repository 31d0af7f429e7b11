function main(params) { var p = JSON.parse(params);
  return JSON.stringify({"sum": p.a + p.b, "by": p.name + "!"}); }
