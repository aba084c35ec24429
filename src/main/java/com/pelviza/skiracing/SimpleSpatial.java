package com.pelviza.skiracing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * An image that no body carries, drawn in world meters at its center, size, angle (degrees),
 * flip and tint.
 */
public class SimpleSpatial
{
	Sprite sprite;
	
	public SimpleSpatial(Texture texture, boolean flip, Body body, Color color, Vector2 size, Vector2 center, float angle)
	{
		// SkiRacing hands body only when it is null: the image stays where the level puts it.
		sprite = new Sprite(texture);
		sprite.flip(flip, false);
		sprite.setColor(color);
		sprite.setSize(size.x, size.y);
		sprite.setOrigin(size.x/2, size.y/2);
		sprite.setPosition(center.x - size.x/2, center.y - size.y/2);
		sprite.setRotation(angle);
	}
	
	public void render(SpriteBatch batch, float delta)
	{
		sprite.draw(batch);
	}
}
