interface Point {
  x: number;
  y: number;
}

function distance(a: Point, b: Point): number {
  const dx: number = a.x - b.x;
  const dy: number = a.y - b.y;
  return Math.sqrt(dx * dx + dy * dy);
}

const start: Point = {x: 0, y: 0};
console.log(distance(start, {x: 3, y: 4}));
