#version 110
// Blur filter (BlurFilter): the textured quad is placed by the caller's matrices; texture
// coordinates and colour are handed on to blur.frag.

void main()
{
    gl_TexCoord[0] = gl_MultiTexCoord0;
    gl_FrontColor = gl_Color;
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
}
