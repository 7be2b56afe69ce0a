/*
 * Empty final class: it declares no members and cannot be subclassed.
 */
package cn.daltador.privacy_proxy;

public final class PrivacyMarker {
}
