/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.fenrolin.tosharing.event;

public class Placeholder {
}
