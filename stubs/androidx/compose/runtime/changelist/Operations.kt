// Stand-in for compose runtime's changelist operation helper `a` (outside code, not served here):
// resolves the anchor's slot index in the writer.
package androidx.compose.runtime.changelist

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.SlotWriter

fun a(anchor: Anchor, writer: SlotWriter, errorContext: OperationErrorContext): Int = writer.anchorIndex(anchor)
