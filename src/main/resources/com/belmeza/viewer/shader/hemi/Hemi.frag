#version 110
// Hemisphere lighting (HemiPass): the colour lit in Hemi.vert, interpolated over the face.

void main()
{
    gl_FragColor = gl_Color;
}
