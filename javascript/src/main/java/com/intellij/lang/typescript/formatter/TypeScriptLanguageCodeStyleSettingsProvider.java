/*
 * Tells the code style framework how to present TypeScript formatting options: which language they
 * belong to, which sample code is previewed on each settings page, which indent editor to use,
 * what the default common settings are, and which options appear on the spacing, wrapping and
 * blank-lines pages. The framework asks getCodeSample and customizeSettings separately for each
 * SettingsType, so an option shown on a page is only visible in the preview if that page's sample
 * contains the construct it affects. Custom options are named by strings that must match fields of
 * TypeScriptCodeStyleSettings, so renaming such a field means updating the string here as well.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSLanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {

  /**
   * The spacing preview, also used as the fallback sample, mixes TypeScript constructs (a module,
   * a class with a typed field, a rest parameter, an arrow function, a type-annotated variable)
   * with plain statements. That lets the TypeScript-only options take visible effect: for example
   * greeting:string shows the type colon options, ...names the rest-parameter option, and
   * {0:"zero"} the property colon options.
   */
  private static final String SPACING_CODE_SAMPLE = "module Sayings {\n" +
                                          "    export class Greeter {\n" +
                                          "        greeting:string;\n" +
                                          "        constructor(message:string) {\n" +
                                          "            this.greeting = message;\n" +
                                          "        }\n" +
                                          "        public greetFrom(...names:string[]) {\n" +
                                          "            var suffix = names.reduce((s, n) => s + \", \" + n.toUpperCase());\n" +
                                          "            return \"Hello, \" + this.greeting + \" from \" + suffix;\n" +
                                          "        }\n" +
                                          "    }\n" +
                                          "}\n" +
                                          "var g:Sayings.Greeter = new Sayings.Greeter(\"WebStorm\");\n" +
                                          "\n" +
                                          "function foo(x,y,z) {\n" +
                                          "    bar(1,b);\n" +
                                          "    var i = 0;\n" +
                                          "    var x = {0:\"zero\",1:\"one\"};\n" +
                                          "    var foo = function () {}\n" +
                                          "    if (!i > 10) {\n" +
                                          "        for (var j = 0; j < 10; j++) {\n" +
                                          "            switch (j) {\n" +
                                          "                case 0:\n" +
                                          "                    value = \"zero\";\n" +
                                          "                    break;\n" +
                                          "                case 1:\n" +
                                          "                    value = \"one\";\n" +
                                          "                    break;\n" +
                                          "            }\n" +
                                          "            var c = j > 5 ? \"GT 5\" : \"LE 5\";\n" +
                                          "        }\n" +
                                          "    } else {\n" +
                                          "        var j = 0;\n" +
                                          "        try {\n" +
                                          "            while (j < 10) {\n" +
                                          "                if (i == j || j > 5) {\n" +
                                          "                    a[j] = i + j * 12;\n" +
                                          "                }\n" +
                                          "                i = (j << 2) & 4;\n" +
                                          "                j++;\n" +
                                          "            }\n" +
                                          "            do {\n" +
                                          "                j--;\n" +
                                          "            } while (j > 0)\n" +
                                          "        } catch (e) {\n" +
                                          "            alert(\"Failure: \" + e.message);\n" +
                                          "        } finally {\n" +
                                          "            reset(a,i);\n" +
                                          "        }\n" +
                                          "    }\n" +
                                          "}";

  /**
   * The wrapping preview opens with an extends list split over two lines so the class brace and
   * extends-list options added in customizeSettings have something to act on. Long parameter
   * lists, nested calls, ternaries, if/else chains, loops, switch and try/catch exercise the
   * standard wrapping options.
   */
  private static final String WRAPPING_CODE_SAMPLE = "class Foo extends Bar,\n" +
                                           "Baz {\n" +
                                           "}\n\n" +
                                           "function buzz() { return 0; }\n\n" +
                                           "var foo = {\n" +
                                           "\n" +
                                           "    numbers:['one', 'two', 'three', 'four', 'five', 'six'],\n" +
                                           "\n" +
                                           "// fBar : function (x,y);\n" +
                                           "    fOne:function(a, b, c, d, e, f, g, h) {\n" +
                                           "        var x = a + b + c + d + e + f + g + h;\n" +
                                           "        fTwo(a, b, c, fThree(d, e, f, g, h));\n" +
                                           "        var z = a == 'Some string' ? 'yes' : 'no';\n" +
                                           "        z = a == 10 ? 'yes' : 'no';\n" +
                                           "        var colors = ['red', 'green', 'blue', 'black', 'white', 'gray'];\n" +
                                           "        for (j = 0; j < 2; j ++) i = a;        for (var i = 0; i < colors.length; i++)\n" +
                                           "             var colorString = this.numbers[i];\n" +
                                           "    },\n" +
                                           "\n" +
                                           "    fTwo:function(a, b, c, d) {\n" +
                                           "        if (true)\n" +
                                           "            return c;\n" +
                                           "        if (a == 'one' && (b == 'two' || c == 'three')) {\n" +
                                           "            return a + b + c + d;\n" +
                                           "        } else return strD;\n" +
                                           "        if (a == 'one') {\n" +
                                           "            return 1;\n" +
                                           "        }\n" +
                                           "        else if(a == 'two') {\n" +
                                           "            return 2;\n" +
                                           "        }\n" +
                                           "        var number = -10;\n" +
                                           "        while (x < 0) {\n" +
                                           "            number = number + 1;\n" +
                                           "        }\n" +
                                           "        do {\n" +
                                           "            number = number + 1;\n" +
                                           "        } while (number < 10);\n" +
                                           "        return d;\n" +
                                           "    },\n" +
                                           "\n" +
                                           "    fThree:function(strA, strB, strC, strD, strE) {\n" +
                                           "        var number = prompt(\"Enter a number:\", 0);\n" +
                                           "        switch (number) {\n" +
                                           "            case 0 :\n" +
                                           "                alert(\"Zero\");\n" +
                                           "                break;\n" +
                                           "            case 1:\n" +
                                           "                alert(\"One\");\n" +
                                           "                break;\n" +
                                           "        }\n" +
                                           "        try {\n" +
                                           "            a[2]= 10;\n" +
                                           "        }\n" +
                                           "        catch(e) {\n" +
                                           "            alert(\"Failure: \" + e.message);\n" +
                                           "        }\n" +
                                           "        return strA + strB + strC + strD + strE;\n" +
                                           "    }\n" +
                                           "};";
  @NotNull
  @Override
  public Language getLanguage() {
    // This language identifies which settings the provider describes, and getDefaultCommonSettings
    // also uses it to build its defaults.
    return JavaScriptSupportLoader.TYPESCRIPT;
  }

  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {
    // Each settings page gets its own sample; the blank-lines and indent samples are short inline
    // strings rather than constants.
    switch (settingsType) {
      case SPACING_SETTINGS: return SPACING_CODE_SAMPLE;
      case WRAPPING_AND_BRACES_SETTINGS: return WRAPPING_CODE_SAMPLE;
      // Runs of three and four empty lines, plus empty lines at the start and end of a function
      // body, make blank-line limits visibly collapse in the preview.
      case BLANK_LINES_SETTINGS: return "var x = {\n    a:function() {\n\n\n        alert('A');\n\n    },\n\n\n\n    b:function() {\n        alert('B');\n    }\n\n}";
      // Arguments spread over separate lines, including an object literal and a function, show how
      // continuation and nested indents apply.
      case INDENT_SETTINGS: return "foo(\n        \"demo\",\n        {\n            title:\"Demo\",\n            width:100\n        },\n        function() {\n            alert(\"test\");\n        }\n);";
      // Any other settings type falls back to the spacing sample, so this method always returns a
      // non-null string.
      default: return SPACING_CODE_SAMPLE;
    }
  }

  @Nullable
  @Override
  public IndentOptionsEditor getIndentOptionsEditor() {
    // A new editor is created on each call, so no editor state is shared between dialogs.
    return new SmartIndentOptionsEditor();
  }

  @Nullable
  @Override
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    // A fresh settings object for TypeScript; initIndentOptions creates its indent options and
    // returns them for editing.
    CommonCodeStyleSettings defaultSettings = new CommonCodeStyleSettings(getLanguage());
    CommonCodeStyleSettings.IndentOptions indentOptions = defaultSettings.initIndentOptions();
    // Only the continuation indent size is set here, to 4; every other value keeps whatever the
    // framework defaults give it.
    indentOptions.CONTINUATION_INDENT_SIZE = 4;
    return defaultSettings;
  }


  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
    // Spacing shows the JavaScript standard spacing options, then seven TypeScript-specific ones,
    // each placed into an existing group: most under SPACES_OTHER, the function parenthesis option
    // under SPACES_BEFORE_PARENTHESES and the class brace option under SPACES_BEFORE_LEFT_BRACE.
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      consumer.showStandardOptions(JSLanguageCodeStyleSettingsProvider.STANDARD_SPACING_OPTIONS);
      // This pair controls spaces around the colon between a property name and its value, as in
      // {0:"zero"} in the spacing sample.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_PROPERTY_COLON",
                                JSBundle.message("space.before.name.value.separator"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_AFTER_PROPERTY_COLON",
                                JSBundle.message("space.after.name.value.separator"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      // Affects the gap between the dots and the name in a rest parameter such as ...names in the
      // sample.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_AFTER_DOTS_IN_REST_PARAMETER",
                                JSBundle.message("space.after.dots.in.rest.parameter"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      // Listed among the before-parentheses options rather than the other spacing options, next to
      // the standard parenthesis settings.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_FUNCTION_LEFT_PARENTH", JSBundle
                                  .message("space.before.function.left.parenth"), CodeStyleSettingsCustomizable.SPACES_BEFORE_PARENTHESES);
      // This pair controls spaces around a type annotation colon, as in message:string, separately
      // from the property colon options above.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_TYPE_COLON",
                                JSBundle.message("space.before.type.colon"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_AFTER_TYPE_COLON",
                                JSBundle.message("space.after.type.colon"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      // One option covers the brace after a class, interface or module header, as its label says.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_CLASS_LBRACE", JSBundle
                                  .message("space.before.class.interface.module.lbrace"), CodeStyleSettingsCustomizable.SPACES_BEFORE_LEFT_BRACE);
    }
    else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      // Arrays.asList returns a fixed-size view, so the standard options are copied into a new
      // ArrayList before the four class-related extras are appended; this also leaves the shared
      // STANDARD_WRAPPING_OPTIONS array unchanged.
      List<String> wrappingOptions = new ArrayList<>();
      wrappingOptions.addAll(Arrays.asList(JSLanguageCodeStyleSettingsProvider.STANDARD_WRAPPING_OPTIONS));
      wrappingOptions.addAll(Arrays.asList("CLASS_BRACE_STYLE", "EXTENDS_LIST_WRAP", "ALIGN_MULTILINE_EXTENDS_LIST", "EXTENDS_KEYWORD_WRAP"));
      consumer.showStandardOptions(ArrayUtil.toStringArray(wrappingOptions));

      // Only the displayed labels of the two array initializer options change, to wording about
      // brackets; the options themselves stay the same.
      consumer.renameStandardOption("ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE", JSBundle.message("js.array.new.line.after.left.bracket"));
      consumer.renameStandardOption("ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE", JSBundle.message("js.array.new.line.before.right.bracket"));
    }
    else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // The blank-lines page shows exactly the JavaScript standard blank-line options, with
      // nothing TypeScript-specific added. For any settings type not handled by these branches,
      // this method shows no options.
      List<String> blankLinesOptions = new ArrayList<>();
      blankLinesOptions.addAll(Arrays.asList(JSLanguageCodeStyleSettingsProvider.STANDARD_BLANK_LINES_OPTIONS));
      consumer.showStandardOptions(ArrayUtil.toStringArray(blankLinesOptions));
    }
  }
}
