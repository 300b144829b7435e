// Runs the real Gradle on example/ and checks what PluginKindsLaunch wrote and logged.
package com.duowan.mobile.register.launch

import org.junit.BeforeClass
import org.junit.Test

/**
 * Runs Gradle once before all tests on the example build, after deleting the app and my-lib build
 * folders, and keeps its merged output in the shared static field. Tests then check both generated
 * BuildConfig files and the logged errors, and one test runs Gradle again with --info.
 */
class PluginKindsLaunchTest {

    /**
     * Exact Java line both BuildConfig files must contain, so the order of the four names matters.
     */
    static final String FIELD = 'public static final String[] KINDS_INJECT_NAME_ARRAY = ' +
            '{"kindsdemoKINDSkindsdemo_example","kindsdemoKINDSapp","kindsdemoKINDSmylib","kindsdemoKINDSplain"};'

    static String output

    static String gradle(String... options) {
        def command = ['gradle', '--offline', '-p', 'example', ':app:generateDebugBuildConfig',
                       ':my-lib:generateDebugBuildConfig', ':plain:help'] + options.toList()
        // Merging stderr into stdout lets one read capture every log line.
        def process = new ProcessBuilder(command).redirectErrorStream(true).start()
        def text = process.inputStream.text
        // A non-zero exit fails the test, with the whole output as the message.
        assert process.waitFor() == 0: text
        return text
    }

    @BeforeClass
    static void runExample() {
        // Deleting these folders makes generateDebugBuildConfig run again instead of being up to
        // date.
        new File('example/app/build').deleteDir()
        new File('example/my-lib/build').deleteDir()
        output = gradle()
    }

    @Test
    void appBuildConfigListsEveryProjectWithNamingRules() {
        assert new File('example/app/build/generated/source/buildConfig/debug/demo/app/BuildConfig.java').text.contains(FIELD)
    }

    @Test
    void libraryBuildConfigListsEveryProject() {
        assert new File('example/my-lib/build/generated/source/buildConfig/debug/demo/mylib/BuildConfig.java').text.contains(FIELD)
    }

    @Test
    void moduleWithNeitherExtensionLogsErrorsAndBuildGoesOn() {
        assert output.contains("Kinds::Register >>> Extension of type 'AppExtension' does not exist")
        assert output.contains("Kinds::Register >>> Extension of type 'LibraryExtension' does not exist")
        assert output.contains('BUILD SUCCESSFUL')
    }

    @Test
    void infoLineShowsOnlyAtInfoLevel() {
        // Needs a second full Gradle run.
        assert !output.contains('Kinds::Register >>> getAllProjectName')
        assert gradle('--info').contains('Kinds::Register >>> getAllProjectName')
    }
}
