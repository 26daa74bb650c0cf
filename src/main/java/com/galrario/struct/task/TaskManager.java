/*
 * Declares TaskManager with no fields or methods.
 */
package com.galrario.struct.task;

public class TaskManager {
}
