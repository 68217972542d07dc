/*
 * Empty final class with no fields, methods or declared constructor.
 */
package placeholders;

public final class PlaceholderY1 {}
