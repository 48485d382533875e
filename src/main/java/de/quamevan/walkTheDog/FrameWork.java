/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package de.quamevan.walkTheDog;

public class FrameWork {
}
