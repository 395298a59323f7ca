#version 110
// Gaussian filter, vertical pass (GaussianPass "GaussianPassV"): 9-tap binomial kernel
// (1 8 28 56 70 56 28 8 1) / 256 along the vertical axis of the 256 x 256 offscreen buffer.
// glowFactor spreads the taps: 1 samples neighbouring texels, 2 every other texel, and so on.

uniform sampler2D source;
uniform float glowFactor;

const float texel = 1.0 / 256.0;

void main()
{
    vec2 uv = gl_TexCoord[0].st;
    vec2 offset = vec2(0.0, 1.0) * texel * glowFactor;

    vec4 sum = 70.0 * texture2D(source, uv);
    sum += 56.0 * (texture2D(source, uv - offset) + texture2D(source, uv + offset));
    sum += 28.0 * (texture2D(source, uv - 2.0 * offset) + texture2D(source, uv + 2.0 * offset));
    sum += 8.0 * (texture2D(source, uv - 3.0 * offset) + texture2D(source, uv + 3.0 * offset));
    sum += texture2D(source, uv - 4.0 * offset) + texture2D(source, uv + 4.0 * offset);

    gl_FragColor = sum / 256.0;
}
