// Stand-in for compose runtime's OperationErrorContext (outside code, not served here): only the members the project calls.
package androidx.compose.runtime.changelist;

public interface OperationErrorContext {
}
