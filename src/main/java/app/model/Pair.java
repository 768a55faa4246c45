/*
 * Holds a label and a detail string in public mutable fields.
 */
package app.model;

public class Pair {
    public String label;
    public String detail;
}
