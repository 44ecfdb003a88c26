package com.pelmeria.newsroom.story.entity;

import com.pelmeria.newsroom.video.entity.VideoThemeEntity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A pickable manuscript option (direction, theme or genre): VideoThemeEntity's id, name and
 * selection, made Serializable so lists of them can travel in intents.
 */
public class ManuScriptEntity extends VideoThemeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // VideoThemeEntity is not Serializable, so its state is written here.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(getId());
        out.writeObject(getName());
        out.writeBoolean(isSelect());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        setId((String) in.readObject());
        setName((String) in.readObject());
        setSelect(in.readBoolean());
    }
}
