// Prints the Gruntfile's tasks between markers, one JSON array a line: ["alias", name] or ["core", name, targets...].
// Targets are the keys of a task's config object (as for multi tasks and watch), without "options" and "_...".
// Aliases are tasks registered with a list of tasks; grunt keeps no mark of that, so the Gruntfile runs again here.
module.exports = function (grunt) {
  var SELF = '_intellij_grunt_tasks_fetcher';
  grunt.registerTask(SELF, function () {
    var parent = Object.getPrototypeOf(grunt.task), register = parent.registerTask, aliases = {};
    parent.registerTask = function (name, info, fn) {
      if (typeof (fn == null ? info : fn) !== 'function') aliases[name] = true;
      return register.apply(this, arguments);
    };
    require(require('path').resolve(grunt.option('gruntfile'))).call(grunt, grunt);
    parent.registerTask = register;
    var lines = ['IJ_GRUNT_TASKS_BEGIN'];
    Object.keys(grunt.task._tasks).forEach(function (name) {
      if (name === SELF) return;
      if (aliases[name]) return lines.push(JSON.stringify(['alias', name]));
      var config = grunt.config.getRaw(name);
      var targets = config && typeof config === 'object' && !Array.isArray(config) ? Object.keys(config).filter(function (target) {
        return !/^_|^options$/.test(target);
      }) : [];
      lines.push(JSON.stringify(['core', name].concat(targets)));
    });
    lines.push('IJ_GRUNT_TASKS_END');
    process.stdout.write(lines.join('\n') + '\n');
  });
};
