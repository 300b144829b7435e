/*
 * Static logging helper that adds a fixed prefix and forwards messages to the Gradle project
 * logger captured by make, shared by every caller.
 */
package com.duowan.mobile.register.util

import org.gradle.api.Project

class Logger {

    static org.gradle.api.logging.Logger logger

    static void make(Project project) {
        logger = project.getLogger()
    }

    static void i(String info) {
        // Null messages, and any call made before make, are silently dropped.
        if (null != info && null != logger) {
            logger.info("Kinds::Register >>> " + info)
        }
    }

    static void e(String error) {
        if (null != error && null != logger) {
            logger.error("Kinds::Register >>> " + error)
        }
    }

    static void w(String warning) {
        if (null != warning && null != logger) {
            logger.warn("Kinds::Register >>> " + warning)
        }
    }
}
