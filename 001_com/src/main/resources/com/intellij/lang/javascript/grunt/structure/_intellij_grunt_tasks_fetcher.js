// Prints the Gruntfile's tasks between markers, one JSON array a line: ["alias", name] or ["core", name, targets...].
module.exports = function (grunt) {
  var SELF = '_intellij_grunt_tasks_fetcher';
  grunt.registerTask(SELF, function () {
    var lines = ['IJ_GRUNT_TASKS_BEGIN'];
    Object.keys(grunt.task._tasks).forEach(function (name) {
      var task = grunt.task._tasks[name];
      if (name === SELF) return;
      if (/^Alias for "/.test(task.info)) return lines.push(JSON.stringify(['alias', name]));
      var config = task.multi ? grunt.config.getRaw(name) : null;
      var targets = config && typeof config === 'object' && !Array.isArray(config) ? Object.keys(config).filter(function (target) {
        return !/^_|^options$/.test(target);
      }) : [];
      lines.push(JSON.stringify(['core', name].concat(targets)));
    });
    lines.push('IJ_GRUNT_TASKS_END');
    process.stdout.write(lines.join('\n') + '\n');
  });
};
