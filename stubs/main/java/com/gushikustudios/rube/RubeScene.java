/*
 * Stand-in for the R.U.B.E. scene loader library (com.gushikustudios.rube), which no registry
 * serves: a small replacement written from the game's calls and R.U.B.E.'s exported JSON format.
 */
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/** A loaded scene: its Box2D world, the objects that carry a name, and its images. */
public class RubeScene {
    private final World world;
    private final ObjectMap<String, Array<Object>> named = new ObjectMap<String, Array<Object>>();
    private final Array<RubeImage> images = new Array<RubeImage>();

    public RubeScene(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /** The objects of the given type that carry this name, in file order; null when none does. */
    public <T> Array<T> getNamed(Class<T> type, String name) {
        Array<T> found = new Array<T>();
        for (Object item : named.get(name, new Array<Object>())) {
            if (type.isInstance(item)) {
                found.add(type.cast(item));
            }
        }
        return found.size > 0 ? found : null;
    }

    public Array<RubeImage> getImages() {
        return images;
    }

    public void setName(Object item, String name) {
        if (!named.containsKey(name)) {
            named.put(name, new Array<Object>());
        }
        named.get(name).add(item);
    }

    public void addImage(RubeImage image) {
        images.add(image);
    }
}
