// Stand-in for the colony mod's Patient: a citizen's file at the hospital and how far its treatment got.
package com.minecolonies.core.entity.ai.workers.util;

public class Patient {
    /** How far a patient's treatment got. */
    public enum PatientState {
        NEW,
        REQUESTED,
        TREATED
    }

    private final int id;
    private PatientState state = PatientState.NEW;

    public Patient(int id) {
        this.id = id;
    }

    /** The patient citizen's id. */
    public int getId() {
        return id;
    }

    public PatientState getState() {
        return state;
    }

    public void setState(PatientState state) {
        this.state = state;
    }
}
