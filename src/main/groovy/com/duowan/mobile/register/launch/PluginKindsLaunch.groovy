/*
 * Gradle plugin that adds a String[] BuildConfig field, KINDS_INJECT_NAME_ARRAY, to each variant
 * of an Android app or library module. apply sets up Logger, then tries the app and library
 * extensions separately, and getAllProjectName builds the array literal.
 */
package com.duowan.mobile.register.launch

import com.android.build.gradle.AppExtension
import com.android.build.gradle.LibraryExtension
import com.duowan.mobile.register.util.Logger
import org.gradle.api.Plugin
import org.gradle.api.Project

class PluginKindsLaunch implements Plugin<Project> {

    @Override
    void apply(Project project) {
        // Must run before any Logger call, since Logger drops messages until its static logger is
        // set.
        Logger.make(project)

        try {
            // getByType throws when the module lacks this extension; the catch only logs, so the
            // library branch below still runs.
            def android = project.extensions.getByType(AppExtension)
            if (android != null) {
                android.applicationVariants.all {
                    variant ->
                        variant.buildConfigField("String[]", "KINDS_INJECT_NAME_ARRAY", getAllProjectName(project))
                }
            }
        } catch (Exception exception) {
            Logger.e(exception.message)
        }

        try {
            def library = project.extensions.getByType(LibraryExtension)
            if (library != null) {
                library.libraryVariants.all {
                    variant ->
                        variant.buildConfigField("String[]", "KINDS_INJECT_NAME_ARRAY", getAllProjectName(project))
                }
            }
        } catch (Exception exception) {
            Logger.e(exception.message)
        }
    }

    // Builds a String[] literal such as {"<root>KINDS<module>", ...} for every project in the build
    static def getAllProjectName(Project project) {
        Logger.i('getAllProjectName')

        StringBuffer result = new StringBuffer('{')
        Set allProjects = project.rootProject.allprojects
        for (int i = 0; i < allProjects.size(); i++) {
            if (i > 0) result.append(',')

            // Every pass uses the root project's name, so all entries share one prefix; root
            // "my-app_demo" strips to "myapp_demo" and is cut at the underscore to "myapp".
            def projectName = project.rootProject.getName().replaceAll('[^0-9a-zA-Z_]+', '')
            // The search starts at index 1, so a leading underscore is kept.
            if (projectName.indexOf('_', 1) != -1) {
                projectName = projectName.substring(0, projectName.indexOf('_', 1))
            }
            // Module "feature-home" becomes "featurehome", giving "myappKINDSfeaturehome".
            def moduleName = allProjects[i].name.replaceAll('[^0-9a-zA-Z_]+', '')
            result.append('"').append(projectName).append("KINDS").append(moduleName).append('"')
        }
        result.append('}')

        return result.toString()
    }
}
