/*
 * Checks what ValueConverter.invoke returns for sample inputs when the converter is built from a
 * kind number: text and style values rebuilt from saved lists, cookie, file and character tests,
 * cursor reads, a listener call and enum index mapping. convert makes a fresh converter for every
 * call. Robolectric supplies working Android classes such as MatrixCursor.
 */
package converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import okhttp3.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.NotImplementedError;

@RunWith(RobolectricTestRunner.class)
public class ValueConverterTest {
    private static Object convert(int type, Object value) {
        return new ValueConverter(type).invoke(value);
    }

    @Test
    public void styleRestoresBuildFromSavedLists() {
        Y0.k text = (Y0.k) convert(0, Arrays.asList("hi", List.of("bold")));
        assertEquals(List.of("hi", List.of("bold")), List.of(text.a, text.b.a));
        assertNull(((Y0.k) convert(0, Arrays.asList("hi", false))).b);
        List<Object> paragraph = Arrays.asList(new j1.k(1), new j1.m_2(2), 16L, false, Arrays.asList(true, new Y0.j_2()), false, 3,
                new j1.d_2(4), Arrays.asList(new j1.r_2(5), true));
        List<Object> values = ((Y0.s_2) convert(1, paragraph)).values;
        // Arrays.asList is used because nulls are expected here, and List.of rejects them. The
        // objects built from 1, 2 and 4 in slots 0, 1 and 7 must come out as those plain ints, and
        // each false must come out as null.
        assertEquals(Arrays.asList(1, 2, 16L, null, true, null, 3, 4), Arrays.asList(values.get(0), values.get(1), values.get(2), values.get(3),
                ((Y0.u) values.get(4)).a, values.get(5), values.get(6), values.get(7)));
        assertEquals(5, ((j1.s_2) values.get(8)).a);
        // Slot 6 feeds the int lineBreak parameter of s_2, unlike the object parameters fed by
        // slots 3 and 5, so a false there must throw NullPointerException instead of giving null.
        paragraph.set(6, false);
        assertThrows(NullPointerException.class, () -> convert(1, paragraph));
        List<Object> span = Arrays.asList(false, 12L, 700, null, null, null, "liga", 2L, 0.5f, false, "en", 0xff00ff00, false, false);
        // C_2 appends the defaults mask as a fifteenth value, which is read at index 14.
        List<Object> style = ((Y0.C_2) convert(2, span)).values;
        assertEquals(Arrays.asList(v0.o_2.g, 12L, 700), Arrays.asList(style.get(0), style.get(1), ((c1.k) style.get(2)).a));
        // The int colour in slot 11 must become a long with its 32 bits in the top half:
        // 0xff00ff00 gives 0xff00ff0000000000.
        assertEquals(Arrays.asList("liga", 2L, 0.5f, null, "en", 0xff00ff00L << 32), Arrays.asList(style.get(6), style.get(7),
                ((j1.a_2) style.get(8)).a, style.get(9), ((f1.b_2) style.get(10)).a, style.get(11)));
        assertEquals(49184, style.get(14));
    }

    @Test
    public void cookieFileAndNullTests() throws Exception {
        Cookie cookie = new Cookie.Builder().name("session").value("abc").domain("example.org").build();
        // Both kinds must give only name=value, without the attributes that Cookie.toString would
        // add.
        assertEquals("session=abc", convert(6, cookie));
        assertEquals("session=abc", convert(7, cookie));
        File file = File.createTempFile("value", ".txt");
        assertEquals(List.of(true, false), List.of(convert(8, file), convert(8, file.getParentFile())));
        assertEquals(List.of(true, false), List.of(convert(9, null), convert(9, 1)));
    }

    @Test
    public void characterTests() {
        // Kind 10 matches a Character only, so the same dash as a String gives false.
        assertEquals(List.of(true, false, false), Arrays.asList(convert(10, '-'), convert(11, null), convert(10, "-")));
        assertEquals(List.of(true, false), List.of(convert(12, 'T'), convert(12, 'x')));
        assertEquals(List.of(true, false), List.of(convert(13, ':'), convert(14, ';')));
        assertEquals(List.of(true, false), List.of(convert(15, '7'), convert(15, 'a')));
    }

    @Test
    public void cursorObserversAndPassThrough() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"n"});
        cursor.addRow(new Object[] {4L});
        cursor.addRow(new Object[] {(1L << 32) + 9});
        // The second row holds 2^32 + 9, so the expected 9 means only the low 32 bits of each long
        // are kept, as Cursor.getInt reads them.
        assertEquals(List.of(4, 9), convert(20, new q4.c_2(cursor)));
        assertEquals(false, convert(19, new q4.c_2(cursor)));
        List<Object> seen = new ArrayList<>();
        // The function records whether the calling thread holds the monitor of m0.m_2.c. The one
        // expected entry, true:v, means kind 23 calls it once, with its argument, inside that
        // lock.
        m0.m_2.i.add((kotlin.jvm.functions.Function1<Object, Object>) value -> seen.add(Thread.holdsLock(m0.m_2.c) + ":" + value));
        assertEquals(Unit.INSTANCE, convert(23, "v"));
        assertEquals(List.of("true:v"), seen);
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE, "x"), List.of(convert(21, 1), convert(24, 1), convert(22, "x")));
        assertEquals("a", convert(16, new c5.b_2("a")));
        // b_2 extends c_2, so kind 16 must take a from a b_2 and give null for a plain c_2.
        assertNull(convert(16, new c5.c_2()));
        assertNull(convert(17, "not"));
        assertThrows(NotImplementedError.class, () -> new ValueConverter(new e4.s_2()).invoke(null));
    }

    @Test
    public void enumsRoundTripThroughOrdinals() {
        assertEquals(2, convert(25, m5.e0_2.C));
        assertEquals(m5.e0_2.C, convert(26, 2));
        assertThrows(java.util.NoSuchElementException.class, () -> convert(26, 3));
        assertEquals(1, convert(29, m5.u2_2.B));
        m5.z0_2 record = new m5.z0_2("t", "w");
        assertEquals(List.of("t", "w"), List.of(convert(27, record), convert(28, record)));
    }
}
