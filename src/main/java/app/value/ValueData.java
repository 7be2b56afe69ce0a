/*
 * Holds a serializable value with an expiry time and a code, and kind records which constructor
 * built it: 1 for the no-argument one, 0 for the URL one.
 */
package app.value;

import java.io.Serializable;
import java.net.URL;

public final class ValueData {

    /**
     * 值内容
     * 字符串:String
     * 文件:URL
     */
    public Serializable value;

    /**
     * 值的失效时间
     */
    public long expiry;
    
    /**
     * 构造方式：1 为默认构造，0 为 URL 构造
     */
    public final int kind;
    public int code;


    public ValueData() {
        kind = 1;
    }



    @Override
    public String toString() {
        // Kind 1 casts value to String, so a non-String value set on such an instance throws
        // ClassCastException; kind 0 falls back to Object's toString.
        switch (kind) {
            case 1:
            	return "ValueData{" +
                    "value='" + (String) value + '\'' +
                    ", code=" + code +
                    ", expired=" + expiry +
                    '}';
            default:
                return super.toString();
        }
    }

	public ValueData(int code, URL value, long expiry) {
		kind = 0;
        this.code = code;
        this.value = value;
        this.expiry = expiry;
	}
}
