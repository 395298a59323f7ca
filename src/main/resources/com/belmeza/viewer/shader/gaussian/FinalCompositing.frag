#version 110
// Gaussian filter, compositing pass (GaussianPass "FinalCompositing"): draws the blurred
// texture over the window, modulated by the vertex colour; blendFactor scales its alpha, so with
// the usual (SRC_ALPHA, ONE_MINUS_SRC_ALPHA) blending it sets how strongly the glow shows.

uniform sampler2D source;
uniform float blendFactor;

void main()
{
    vec4 color = texture2D(source, gl_TexCoord[0].st) * gl_Color;
    gl_FragColor = vec4(color.rgb, color.a * blendFactor);
}
