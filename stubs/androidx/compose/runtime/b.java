// Stand-in for a compose-runtime string helper class under its R8 name (D appends three parts, g joins ints and texts).
package androidx.compose.runtime;

public final class b {
    public static void D(StringBuilder sb, String first, String second, String third) {
        sb.append(first).append(second).append(third);
    }

    public static String g(int first, int second, String start, String middle, String end) {
        return start + first + middle + second + end;
    }
}
