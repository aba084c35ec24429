/*
 * Stand-in for the R.U.B.E. scene loader library (com.gushikustudios.rube), which no registry
 * serves: a small replacement written from the game's calls and R.U.B.E.'s exported JSON format.
 */
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

/**
 * Reads a scene exported by R.U.B.E. as JSON into a Box2D World: bodies with circle, polygon and
 * chain fixtures, revolute joints (the levels' one type), body names and images. Missing numbers read as 0,
 * missing booleans as false, and a vector may be written as plain 0.
 */
public class RubeSceneLoader {

    public RubeScene loadScene(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        World world = new World(vector(root.get("gravity")), root.getBoolean("allowSleep", false));
        RubeScene scene = new RubeScene(world);

        Array<Body> bodies = new Array<Body>();
        for (JsonValue json : list(root, "body")) {
            Body body = world.createBody(bodyDef(json));
            for (JsonValue fixture : list(json, "fixture")) {
                addFixture(body, fixture);
            }
            body.setLinearVelocity(vector(json.get("linearVelocity")));
            body.setAngularVelocity(json.getFloat("angularVelocity", 0));
            if (json.has("name")) {
                scene.setName(body, json.getString("name"));
            }
            bodies.add(body);
        }
        for (JsonValue json : list(root, "joint")) {
            world.createJoint(jointDef(json, bodies));
        }
        for (JsonValue json : list(root, "image")) {
            scene.addImage(image(json, bodies));
        }
        return scene;
    }

    private static BodyDef bodyDef(JsonValue json) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.values()[json.getInt("type", 0)];
        def.position.set(vector(json.get("position")));
        def.angle = json.getFloat("angle", 0);
        def.bullet = json.getBoolean("bullet", false);
        def.fixedRotation = json.getBoolean("fixedRotation", false);
        def.linearDamping = json.getFloat("linearDamping", 0);
        def.angularDamping = json.getFloat("angularDamping", 0);
        return def;
    }

    private static void addFixture(Body body, JsonValue json) {
        Shape shape;
        if (json.has("circle")) {
            CircleShape circle = new CircleShape();
            circle.setPosition(vector(json.get("circle").get("center")));
            circle.setRadius(json.get("circle").getFloat("radius", 0));
            shape = circle;
        } else if (json.has("polygon")) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(vertices(json.get("polygon").get("vertices")));
            shape = polygon;
        } else if (json.has("chain")) {
            ChainShape chain = new ChainShape();
            chain.createChain(vertices(json.get("chain").get("vertices")));
            shape = chain;
        } else {
            throw new GdxRuntimeException("Fixture without a circle, polygon or chain: " + json);
        }
        FixtureDef def = new FixtureDef();
        def.shape = shape;
        def.density = json.getFloat("density", 0);
        def.friction = json.getFloat("friction", 0);
        def.restitution = json.getFloat("restitution", 0);
        // This stub never reads the fixture filter fields, so every fixture keeps Box2D's default
        // filter, whereas the library's loader sets the category, mask and group from the file.
        def.isSensor = json.getBoolean("sensor", false);
        body.createFixture(def);
        shape.dispose();
    }

    private static JointDef jointDef(JsonValue json, Array<Body> bodies) {
        String type = json.getString("type", "");
        // This stub builds only revolute joints and throws on any other type, whereas the
        // library's loader also builds other Box2D joints such as distance, prismatic, weld and
        // wheel joints.
        if (!type.equals("revolute")) {
            throw new GdxRuntimeException("Joint type not read here: " + type);
        }
        RevoluteJointDef def = new RevoluteJointDef();
        def.bodyA = bodies.get(json.getInt("bodyA"));
        def.bodyB = bodies.get(json.getInt("bodyB"));
        def.collideConnected = json.getBoolean("collideConnected", false);
        def.localAnchorA.set(vector(json.get("anchorA")));
        def.localAnchorB.set(vector(json.get("anchorB")));
        def.referenceAngle = json.getFloat("refAngle", 0);
        def.enableLimit = json.getBoolean("enableLimit", false);
        def.lowerAngle = json.getFloat("lowerLimit", 0);
        def.upperAngle = json.getFloat("upperLimit", 0);
        def.enableMotor = json.getBoolean("enableMotor", false);
        def.motorSpeed = json.getFloat("motorSpeed", 0);
        def.maxMotorTorque = json.getFloat("maxMotorTorque", 0);
        return def;
    }

    private static RubeImage image(JsonValue json, Array<Body> bodies) {
        RubeImage image = new RubeImage();
        image.name = json.getString("name", "");
        image.file = json.getString("file", "");
        int body = json.getInt("body", -1);
        image.body = body < 0 ? null : bodies.get(body);
        image.flip = json.getBoolean("flip", false);
        image.center.set(vector(json.get("center")));
        image.angleInRads = json.getFloat("angle", 0);
        if (json.has("colorTint")) {
            float[] tint = json.get("colorTint").asFloatArray();
            image.color.set(tint[0] / 255, tint[1] / 255, tint[2] / 255, tint[3] / 255);
        }
        // The corners run around the image: 0 to 1 spans its width, 1 to 2 its height.
        float[] x = json.get("corners").get("x").asFloatArray();
        float[] y = json.get("corners").get("y").asFloatArray();
        image.width = Vector2.dst(x[0], y[0], x[1], y[1]);
        image.height = Vector2.dst(x[1], y[1], x[2], y[2]);
        return image;
    }

    private static Vector2 vector(JsonValue json) {
        if (json == null || !json.isObject()) {
            return new Vector2();
        }
        return new Vector2(json.getFloat("x", 0), json.getFloat("y", 0));
    }

    private static Vector2[] vertices(JsonValue json) {
        float[] x = json.get("x").asFloatArray();
        float[] y = json.get("y").asFloatArray();
        Vector2[] points = new Vector2[x.length];
        for (int i = 0; i < x.length; i++) {
            points[i] = new Vector2(x[i], y[i]);
        }
        return points;
    }

    private static Iterable<JsonValue> list(JsonValue json, String name) {
        JsonValue array = json.get(name);
        return array == null ? new Array<JsonValue>() : array;
    }
}
