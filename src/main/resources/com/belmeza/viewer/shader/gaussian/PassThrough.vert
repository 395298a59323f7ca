#version 110
// Gaussian filter passes (GaussianPass): the quad's corners (-1..1) are taken as clip
// coordinates as they are, so the quad fills the viewport whatever matrices are loaded.

void main()
{
    gl_TexCoord[0] = gl_MultiTexCoord0;
    gl_FrontColor = gl_Color;
    gl_Position = vec4(gl_Vertex.xy, 0.0, 1.0);
}
