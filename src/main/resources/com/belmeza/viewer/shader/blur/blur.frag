#version 110
// Blur filter (BlurFilter): 3 x 3 weighted average (1 2 1 / 2 4 2 / 1 2 1) / 16 of the texels
// around each pixel. src_tex_offset0 is the size of one texel in texture coordinates
// (1/width, 1/height). The result is modulated by the vertex colour, as GL_MODULATE would do.

uniform sampler2D src_tex_unit0;
uniform vec2 src_tex_offset0;

void main()
{
    vec2 uv = gl_TexCoord[0].st;
    vec2 dx = vec2(src_tex_offset0.x, 0.0);
    vec2 dy = vec2(0.0, src_tex_offset0.y);

    vec4 sum = 4.0 * texture2D(src_tex_unit0, uv);
    sum += 2.0 * (texture2D(src_tex_unit0, uv - dx) + texture2D(src_tex_unit0, uv + dx)
                + texture2D(src_tex_unit0, uv - dy) + texture2D(src_tex_unit0, uv + dy));
    sum += texture2D(src_tex_unit0, uv - dx - dy) + texture2D(src_tex_unit0, uv + dx - dy)
         + texture2D(src_tex_unit0, uv - dx + dy) + texture2D(src_tex_unit0, uv + dx + dy);

    gl_FragColor = (sum / 16.0) * gl_Color;
}
