package com.pelviza.skiracing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * One triangulated ground region. Its vertices come in world meters times sc, placed where the
 * body stood at load time; it is drawn scaled back into meters, under the camera. With a body it
 * follows that body's later moves and turns.
 */
public class PolySpatial
{
	// SkiRacing's sc: 10 pixels per meter.
	static final float sc = 10.0f;
	
	PolygonSprite sprite;
	Body body;
	float x0, y0, angle0;
	
	public PolySpatial(PolygonRegion region, Color color)
	{
		this(region, null, color);
	}
	
	public PolySpatial(PolygonRegion region, Body body, Color color)
	{
		this.body = body;
		sprite = new PolygonSprite(region);
		sprite.setColor(color);
		sprite.setScale(1/sc);
		if(body != null){
			x0 = body.getPosition().x; y0 = body.getPosition().y; angle0 = body.getAngle();
			// The body turns about its load-time position, which is this point in vertex units.
			sprite.setOrigin(x0*sc, y0*sc);
		}
		else{sprite.setOrigin(0, 0);}
	}
	
	public void render(PolygonSpriteBatch batch, float delta)
	{
		if(body != null){
			sprite.setPosition(body.getPosition().x - x0*sc, body.getPosition().y - y0*sc);
			sprite.setRotation((body.getAngle() - angle0)*57.29578f);
		}
		sprite.draw(batch);
	}
}
