var cfg={signatureTimestamp:19834};
var Xq={rev:function(a){a.reverse()},cut:function(a,b){a.splice(0,b)}};
var dec=function(a){a=a.split("");Xq.cut(a,1);Xq.rev(a);return a.join("")};
