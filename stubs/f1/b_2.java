// Stands in for Compose's LocaleList, as language tags.
package f1;

public final class b_2 {
    public final String a;

    public b_2(String a) {
        this.a = a;
    }
}
