package xyz.calretra.calretra_sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import xyz.calretra.calretra_sdk.data.ChildType;
import xyz.calretra.calretra_sdk.data.NativeType;
import xyz.calretra.calretra_sdk.data.SplashAdDisplayType;

/** F11: the data enums' entries (in declaration order); a display type's value is its ordinal. */
public class DataEnumsTest {

    @Test
    public void entriesAndValues() {
        assertEquals(List.of(ChildType.IMAGE, ChildType.TEXT), ChildType.getEntries());
        assertEquals(List.of(NativeType.NATIVE, NativeType.UNIFIED), NativeType.getEntries());
        assertEquals(4, SplashAdDisplayType.getEntries().size());
        for (SplashAdDisplayType type : SplashAdDisplayType.values()) {
            assertEquals(type.ordinal(), type.getValue());
            assertEquals(type, SplashAdDisplayType.getEntries().get(type.getValue()));
        }
    }
}
