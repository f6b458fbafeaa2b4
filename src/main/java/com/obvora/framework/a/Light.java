/*
 * Holds light colours and a four-part position; setPosition stores the negated coordinates and
 * leaves the fourth component at 0.
 */
package com.obvora.framework.a;

public class Light
{
	float[] ambient = {0.1f, 0.1f, 0.1f, 1};
	float[] diffuse = {0.5f, 0.5f, 0.5f, 1};
	float[] specular = {1f, 1f, 1f, 1};
	float[] position = {0, 0, -1f, 0};
	
	int index = 0;
	
	public void setPosition(float x, float y, float z)
	{
		position[0] = -x; 
		position[1] = -y; 
		position[2] = -z;
	}
}
