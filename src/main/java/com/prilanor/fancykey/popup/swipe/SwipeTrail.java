package com.prilanor.fancykey.popup.swipe;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/** Builds a triangle strip along a path of points, tapered at both ends, and renders it. */
public class SwipeTrail {

	ImmediateModeRenderer20 renderer;
	Array<Vector2> vertices = new Array<Vector2>();
	Array<Vector2> texCoords = new Array<Vector2>();
	Vector2 normal = new Vector2();
	/**
	 * Holds the vertex count returned by buildStrip.
	 */
	int splitIndex;
	
	/** the maximum with of the line **/
	public float maxWidth = 50.0f;

	/** the length of the tips **/
	public float tipLength = 8.5f;

	/** the diffuse color **/
	public Color color = Color.WHITE;

	public SwipeTrail () {
		renderer = new ImmediateModeRenderer20(false, true, 1);
	}

	/** Renders the built strip with the given camera's projection. */
	public void render (Camera camera) {

		if(vertices.size > 0 ) {

			renderer.begin(camera.combined,GL20.GL_TRIANGLE_STRIP);

			for(int j=0;j<vertices.size;j++){

				if(j==splitIndex){ // restart the strip at the split point
					renderer.end();
					renderer.begin(camera.combined,GL20.GL_TRIANGLE_STRIP);
				}

				Vector2 v = vertices.get(j);
				Vector2 t = texCoords.get(j);

				renderer.color(color.r,color.g,color.b,color.a);
				renderer.texCoord(t.x, 0);
				renderer.vertex(v.x, v.y, 0);
			}
			renderer.end();
		}
	}

	/**
	 * Needs at least two path points. Emits one tip vertex, two vertices per inner point and one
	 * end tip, so 2n-2 in total. For example, 4 points give 6 vertices. texCoords grow in step,
	 * which render relies on.
	 */
	private int buildStrip(Array<Vector2> path, int side) {
		int offset = vertices.size;

		// tmp is the normal field, reused for both tips and every joint.
		final Vector2 tmp = normal; // just use a field for tmp objects to prevent GC

		if (tipLength <= 0)
			vertices.add(path.get(0)); // no tip is needed
		else {
			// calculate the left starting tip
			Vector2 s1 = path.get(0);
			Vector2 s2 = path.get(1);

			tmp.set(s1).sub(s2);
			// The tip reaches past s1 by tipLength times the s1-s2 step.
			tmp.scl(tipLength);

			Vector2 sn = new Vector2(s1.x + tmp.x, s1.y + tmp.y);
			vertices.add(sn);
		}
		texCoords.add(new Vector2(0, 0));

		// calculate the joints.
		for (int i = 1; i < path.size - 1; i++) {
			Vector2 v1 = path.get(i);
			Vector2 v2 = path.get(i + 1);
			Vector2 n = tmp;

			// calculate normal
			n.set(v1).sub(v2).nor();
			n.set(-n.y, n.x);

			// calculate width
			
			float width = maxWidth * (1 - (float)i/path.size);
			n.scl(width / 2); // half on each side
			n.scl(side); // the side of the path, passed by the caller

			// The offset vertex has u=0 and the path point has u=1, so the strip spans one side of
			// the path.
			vertices.add(new Vector2(v1.x + n.x, v1.y + n.y));
			texCoords.add(new Vector2(0, 0));

			vertices.add(new Vector2(v1.x, v1.y));
			texCoords.add(new Vector2(1f, 0));

				
		}

		// calculate the right ending tip
		if (tipLength <= 0) 
			vertices.add(path.get(path.size-1));
		else {
			Vector2 e1 = path.get(path.size - 2);
			Vector2 e2 = path.get(path.size - 1);

			tmp.set(e2).sub(e1);
			tmp.scl(tipLength);

			Vector2 en = new Vector2(e2.x + tmp.x, e2.y + tmp.y);
			vertices.add(en);
		}

		texCoords.add(new Vector2(0, 0));

		return vertices.size - offset;
	}

	public void update(Array<Vector2> points) {

		vertices.clear();
		texCoords.clear();
		
		// With fewer than two points the arrays stay empty, so render draws nothing.
		if (points.size >= 2) {
			splitIndex = buildStrip(points,1);
		}

	}

}
