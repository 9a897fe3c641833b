/*
 * Immutable event that carries a single note id.
 */
package unnamed;

public class NoteEvent {
    private final String noteId;

    public NoteEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
