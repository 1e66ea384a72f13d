interface Object {}
interface Function {}
interface String { length: number; }
interface Number {}
interface Boolean {}
interface Array<T> { length: number; }
