/*
 * Turns Box2D contacts into flags on the GameObjects stored as body user data, matching each pair
 * by their name fields. beginContact marks a player landing on ground, a head striking ground, a
 * player reaching an item, and a player reaching the end. endContact marks a player leaving
 * ground. The flags are only set here and never cleared, so other code reads and resets them.
 */
package com.pelviza.skiracing;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CustomContactListener implements ContactListener {

    /**
     * Scratch fields shared by both callbacks; they hold the pair from the latest contact only.
     */
    Fixture fixtureA;
    Fixture fixtureB;
    GameObject obj;
    GameObject obj2;

    @Override
    public void beginContact(Contact contact) {
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        obj = (GameObject) fixtureA.getBody().getUserData();
        obj2 = (GameObject) fixtureB.getBody().getUserData();
        // Bodies without user data are skipped. User data of another type would fail the cast
        // above, and a null name would throw at equals.
        if (obj != null && obj2 != null) {
            // Each rule is tested in both orders because either body can be fixture A. For
            // example, with ground as A and the player as B, the second branch runs and sets
            // obj2.fly to false.
            if (obj.name.equals("player") && obj2.name.equals("ground")) {
                obj.fly = false;
                obj.flyEnd = true;
            }
            if (obj2.name.equals("player") && obj.name.equals("ground")) {
                obj2.fly = false;
                obj2.flyEnd = true;
            }
            if (obj.name.equals("head") && obj2.name.equals("ground")) {
                obj.hit = true;
            }
            if (obj2.name.equals("head") && obj.name.equals("ground")) {
                obj2.hit = true;
            }
            if (obj.name.equals("player") && obj2.name.equals("item")) {
                obj.collect = true;
                // The item, not the player, is flagged for removal, while the player gets collect.
                obj2.remove = true;
            }
            if (obj2.name.equals("player") && obj.name.equals("item")) {
                obj2.collect = true;
                obj.remove = true;
            }
            if (obj.name.equals("player") && obj2.name.equals("end")) {
                obj.end = true;
            }
            if (obj2.name.equals("player") && obj.name.equals("end")) {
                obj2.end = true;
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        obj = (GameObject) fixtureA.getBody().getUserData();
        obj2 = (GameObject) fixtureB.getBody().getUserData();
        if (obj != null && obj2 != null) {
            // Leaving ground sets fly and flyStart, the counterpart of the landing branch in
            // beginContact.
            if (obj.name.equals("player") && obj2.name.equals("ground")) {
                obj.fly = true;
                obj.flyStart = true;
            }
            if (obj2.name.equals("player") && obj.name.equals("ground")) {
                obj2.fly = true;
                obj2.flyStart = true;
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
