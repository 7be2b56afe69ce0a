// Stand-in for a Play Billing internal class (R8 name Y_2); only its type is used here.
package com.google.android.gms.internal.play_billing;

public class Y_2 {
}
