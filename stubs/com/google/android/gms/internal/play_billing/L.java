// Stand-in for a Play Billing internal class (R8 name L); only its type is used here.
package com.google.android.gms.internal.play_billing;

public class L {
}
