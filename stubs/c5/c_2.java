// Stands in for a library result type.
package c5;

public class c_2 {
}
