package com.pelribex.intranet2.data;

public final class PUtils {
    public static final PUtils INSTANCE = new PUtils();

    /**
     * 상품명 뒤를 공백으로 채워 23칸을 맞추고, 값을 12칸 오른쪽 정렬로 붙인다.
     * '{' 미만의 문자는 1칸, 그 외 문자는 2칸으로 계산
     */
    public final String printInOneLine2(String str1, String str2) {
        if (str1 == null)
            return null;
        else
            return printInOneLineTwo2(str1, str2);
    }// End of printInOneLine2(...)

    public final String printInOneLineTwo2(String str1, String str2) {
        String rs_str = "";

        int alen = str1.length();

        int tmp = str1.length();
        int elcnt = 0;
        for (int i = 0; i < tmp; i++) {
            char chr = str1.charAt(i);
            if (chr < '{') {
                elcnt++;
            }
        }
        // Characters below '{' count as one column, all others as two. For example, "AB가" has
        // length 3 and 2 narrow characters: (3-2)*2+2 = 4 columns, so 19 spaces follow.
        alen = (alen - elcnt) * 2 + elcnt;

        // When the name is wider than 23 columns this is negative and no padding is added.
        int ucnt = 23 - alen;

        int len = ucnt;

        for (int i = 0; i < len; i++) {
            rs_str += " ";
        }


        // Longer values are not cut, and a null str2 prints as "null".
        rs_str += String.format("%1$12s", str2);

        return str1 + rs_str;

    }// End of printInOneLineTwo2(...)

    private PUtils() {
    }
}
