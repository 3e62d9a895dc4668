/*
 * Declares an empty public class with no fields or methods.
 */
package YC.Frame;

public class YCObject {
}
