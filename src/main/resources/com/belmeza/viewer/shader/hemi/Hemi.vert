#version 110
// Hemisphere lighting (HemiPass): a vertex facing the light takes SkyColor, one facing away
// takes GroundColor, and one in between a mix of the two by the cosine of the angle between its
// normal and the direction to the light. The result tints the vertex colour.

uniform vec3 LightPosition; // eye coordinates
uniform vec3 SkyColor;
uniform vec3 GroundColor;

void main()
{
    vec3 position = vec3(gl_ModelViewMatrix * gl_Vertex);
    vec3 normal = normalize(gl_NormalMatrix * gl_Normal);
    vec3 toLight = normalize(LightPosition - position);

    // 1 when the normal points at the light, 0 when it points away
    float skyWeight = 0.5 + 0.5 * dot(normal, toLight);
    vec3 light = mix(GroundColor, SkyColor, skyWeight);

    gl_FrontColor = vec4(light * gl_Color.rgb, gl_Color.a);
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
}
