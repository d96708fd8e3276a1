// Stands in for Compose's TextDirection.
package j1;

public final class m_2 {
    public final int a;

    public m_2(int a) {
        this.a = a;
    }
}
