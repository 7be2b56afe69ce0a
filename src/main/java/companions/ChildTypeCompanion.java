package companions;

/** The (empty) companion object of ChildType. */
public final class ChildTypeCompanion {
}
