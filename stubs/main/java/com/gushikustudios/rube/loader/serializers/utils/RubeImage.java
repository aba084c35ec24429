/*
 * Stand-in for the R.U.B.E. scene loader library (com.gushikustudios.rube), which no registry
 * serves: a small replacement written from the game's calls and R.U.B.E.'s exported JSON format.
 */
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * An image of the scene. file is the path as the level gives it; body is null for an image that
 * no body carries; center is in the body's frame, or in the world for a free image; width and
 * height are in meters.
 */
public class RubeImage {
    public String name;
    public String file;
    public Body body;
    public boolean flip;
    public Color color = new Color(Color.WHITE);
    public float width;
    public float height;
    public Vector2 center = new Vector2();
    public float angleInRads;
}
