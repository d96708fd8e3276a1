// Stands in for a library enum that is stored as its ordinal.
package m5;

public enum u2_2 {
    A, B
}
