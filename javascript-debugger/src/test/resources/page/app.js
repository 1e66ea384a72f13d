function distance(a, b) {
    var dx = a.x - b.x;
    var dy = a.y - b.y;
    return Math.sqrt(dx * dx + dy * dy);
}
var start = { x: 0, y: 0 };
console.log(distance(start, { x: 3, y: 4 }));
function middle(a, b) {
    return { x: (a.x + b.x) / 2, y: (a.y + b.y) / 2 };
}
//# sourceMappingURL=app.js.map