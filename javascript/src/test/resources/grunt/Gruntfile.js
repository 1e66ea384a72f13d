module.exports = function (grunt) {
  grunt.initConfig({
    copy: {options: {force: true}, dist: {}, dev: {}},
    watch: {scripts: {files: ['*.txt'], tasks: ['check']}}
  });
  grunt.loadNpmTasks('grunt-contrib-watch');
  grunt.registerMultiTask('copy', 'Copies.', function () {
    grunt.log.writeln('copied ' + this.target);
  });
  grunt.registerTask('check', function () {
    return grunt.file.read('state.txt').indexOf('fail') < 0;
  });
  grunt.registerTask('fail', function () {
    return false;
  });
  grunt.registerTask('build', ['copy:dist']);
  grunt.registerTask('default', 'Builds.', ['build']);
};
